/*
 * Pairs a shop category bean with a checked flag. The flag lives here, not in the bean, so
 * checking an entry leaves the category data unchanged.
 */
package com.quaritix.quaritix.entity.others;

import com.quaritix.quaritix.entity.request.ShopClassifyEntity;

/**
 * An entry of the category drawer menu, with its checked state.
 */
public class DrawerEntity {

    /**
     * False until setChecked is called.
     */
    private boolean checked;
    private ShopClassifyEntity.DataBean dataBean;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public ShopClassifyEntity.DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(ShopClassifyEntity.DataBean dataBean) {
        this.dataBean = dataBean;
    }
}
