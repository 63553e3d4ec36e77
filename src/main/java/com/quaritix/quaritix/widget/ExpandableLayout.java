/*
 * Builds a vertical list of groups, each a clickable parent view followed by a container of child
 * views that starts hidden. addSection inflates the views from the two layout resources read in
 * the constructor. It has the renderer fill them and records a Section holder whose index in
 * sections is its position. A click on a parent runs toggle, which flips that holder's flag, shows
 * or hides its children, re-renders the parent with the new flag and then tells the expand or
 * collapse listener. setRenderer has to be called before the first addSection, since both
 * rendering steps use it.
 */
package com.quaritix.quaritix.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quaritix.quaritix.R;
import com.quaritix.quaritix.callback.ExpandableCallbacks;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开的分组列表。每个分组（PageResult）是一个父视图加上它的子视图，
 * 点父视图展开或收起子视图。父、子视图的布局由 expParentLayout / expChildLayout 属性给出，
 * 内容由 ExpandableRenderer 填写。分组开始时是收起的。
 */
public class ExpandableLayout extends LinearLayout {

    /**
     * Layout resource ids are read once from the styled attributes; when an attribute is absent,
     * the built-in default layout is used.
     */
    private final int parentLayout;
    private final int childLayout;
    private ExpandableRenderer renderer;
    private ExpandableCallbacks.OnExpandListener expandListener;
    private ExpandableCallbacks.OnCollapseListener collapseListener;
    /**
     * Holds one holder per group in insertion order, so a holder's position always equals its
     * index here.
     */
    private final List<Section> sections = new ArrayList<>();

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ExpandableLayout);
        parentLayout = array.getResourceId(R.styleable.ExpandableLayout_expParentLayout,
                R.layout.view_expandable_parent);
        childLayout = array.getResourceId(R.styleable.ExpandableLayout_expChildLayout,
                R.layout.view_expandable_child);
        array.recycle();
    }

    public <P, C> void setRenderer(ExpandableRenderer<P, C> renderer) {
        this.renderer = renderer;
    }

    public <P> void setExpandListener(ExpandableCallbacks.OnExpandListener<P> expandListener) {
        this.expandListener = expandListener;
    }

    public <P> void setCollapseListener(ExpandableCallbacks.OnCollapseListener<P> collapseListener) {
        this.collapseListener = collapseListener;
    }

    /**
     * Appends one group: a parent view for section.data and one child view per entry of
     * section.items. The renderer must be set first.
     */
    @SuppressWarnings("unchecked")
    public void addSection(PageResult section) {
        final Section holder = new Section();
        holder.data = section;
        // Taken before the holder is added, so positions run 0, 1, 2 in the order the sections
        // were added.
        holder.position = sections.size();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root with attach false gives the view layout params from this
        // LinearLayout without adding it yet; it is added below, right before its container.
        holder.parentView = inflater.inflate(parentLayout, this, false);
        holder.childContainer = new LinearLayout(getContext());
        holder.childContainer.setOrientation(VERTICAL);
        // Groups start collapsed; toggle is the only code that changes this visibility afterwards.
        holder.childContainer.setVisibility(GONE);
        // Every child is inflated and rendered now, not on expand. A section with no items gets an
        // empty container, and clicking its parent still flips the state and fires the listeners.
        for (int i = 0; i < section.items.size(); i++) {
            View childView = inflater.inflate(childLayout, holder.childContainer, false);
            holder.childContainer.addView(childView);
            renderer.renderChild(childView, section.items.get(i), holder.position, i);
        }
        renderer.renderParent(holder.parentView, section.data, false, holder.position);
        holder.parentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(holder);
            }
        });
        sections.add(holder);
        // Parent first, then container, so each group's children sit directly under its parent
        // view.
        addView(holder.parentView);
        addView(holder.childContainer);
    }

    @SuppressWarnings("unchecked")
    private void toggle(Section section) {
        // The flag and the container visibility change together, so they never disagree.
        section.expanded = !section.expanded;
        section.childContainer.setVisibility(section.expanded ? VISIBLE : GONE);
        // Re-rendered after the flag flips, so the renderer sees the state just entered.
        renderer.renderParent(section.parentView, section.data.data, section.expanded, section.position);
        // Listeners are optional and run after the views are updated; each receives the section
        // position, its data and the parent view.
        if (section.expanded) {
            if (expandListener != null) {
                expandListener.onExpand(section.position, section.data.data, section.parentView);
            }
        } else {
            if (collapseListener != null) {
                collapseListener.onCollapse(section.position, section.data.data, section.parentView);
            }
        }
    }

    private static class Section {
        PageResult data;
        int position;
        boolean expanded;
        View parentView;
        LinearLayout childContainer;
    }

    /**
     * P is the parent data type and C the child item type. adapterPosition and parentPosition are
     * the section's index in sections, and childPosition is the item's index within its section.
     */
    public interface ExpandableRenderer<P, C> {
        void renderParent(View view, P data, boolean isExpanded, int adapterPosition);

        void renderChild(View view, C cData, int parentPosition, int childPosition);
    }
}
