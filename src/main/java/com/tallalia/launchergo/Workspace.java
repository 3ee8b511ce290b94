package com.tallalia.launchergo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The home screen pages, each a CellLayout. Only the current page shows. It starts with one page.
 */
public class Workspace extends FrameLayout {

    /** No state is switched with an animation here, so this stays false. */
    public boolean isSwitchingState;

    /** The screen ids, in page order. */
    private final ArrayList<Long> screenOrder = new ArrayList<>();
    private int currentPage;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        addScreen();
    }

    /** There is no overview mode. */
    public boolean isInOverviewMode() {
        return false;
    }

    /**
     * Adds an empty page after the last one.
     * @return its screen id, which is greater than 0
     */
    public long addScreen() {
        long screenId = screenOrder.size() + 1;
        CellLayout page = new CellLayout(getContext());
        page.setVisibility(screenOrder.isEmpty() ? VISIBLE : GONE);
        screenOrder.add(screenId);
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return screenId;
    }

    public CellLayout getCurrentCellLayout() {
        return (CellLayout) getChildAt(currentPage);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public long getScreenIdForPageIndex(int index) {
        return screenOrder.get(index);
    }

    public ArrayList<Long> getScreenOrder() {
        return screenOrder;
    }

    /** The page of this screen id, or null. */
    public CellLayout getScreenWithId(long screenId) {
        int index = getPageIndexForScreenId(screenId);
        return index < 0 ? null : (CellLayout) getChildAt(index);
    }

    public int getPageIndexForScreenId(long screenId) {
        return screenOrder.indexOf(screenId);
    }

    public void snapToPage(int page) {
        getCurrentCellLayout().setVisibility(GONE);
        currentPage = page;
        getCurrentCellLayout().setVisibility(VISIBLE);
    }

    /**
     * Puts the view into the cells of its page; with insert it goes below the page's other views.
     */
    public void addInScreen(View child, long container, long screenId, int cellX, int cellY,
                            int spanX, int spanY, boolean insert) {
        getScreenWithId(screenId).addView(child, insert ? 0 : -1,
                new CellLayout.LayoutParams(cellX, cellY, spanX, spanY));
    }
}
