/*
 * One call carries both rows, so a list can refresh the old and the new default together.
 */
package com.quaritix.quaritix.callback;

/**
 * The default mark of a receiving address was toggled: clickPosition is the row tapped,
 * otherPosition the row that held the mark before.
 */
public interface DefaultChangeListener {
    void onDefaultChange(int clickPosition, int otherPosition, boolean isChecked);
}
