/*
 * Lays out one home screen page as a fixed COUNT_X by COUNT_Y grid. Each child's
 * CellLayout.LayoutParams gives its top-left cell and span. onMeasure sizes the child to its span
 * times the cell size, and onLayout places it at its cell index times the cell size.
 * findCellForSpan marks every cell covered by a child in an occupancy array, then scans rows from
 * the top and, within a row, from the left for the first area that fits.
 */
package com.tallalia.launchergo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * One home screen page: a grid of cells, each child standing in the cells its LayoutParams name.
 */
public class CellLayout extends ViewGroup {

    public static final int COUNT_X = 4;
    public static final int COUNT_Y = 5;

    public CellLayout(Context context) {
        super(context);
    }

    /** Workspace pages are never the hotseat. */
    public boolean isHotseat() {
        return false;
    }

    /**
     * Finds the top-left free area of spanX by spanY cells and writes its cell into cellXY.
     * @return false when no such area is free
     */
    public boolean findCellForSpan(int[] cellXY, int spanX, int spanY) {
        // Indexed [x][y]. A child whose cells reach past COUNT_X or COUNT_Y would throw here, so
        // spans must stay inside the grid. Overlapping children just mark the same cells twice.
        boolean[][] occupied = new boolean[COUNT_X][COUNT_Y];
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            for (int x = lp.cellX; x < lp.cellX + lp.spanX; x++) {
                for (int y = lp.cellY; y < lp.cellY + lp.spanY; y++) {
                    occupied[x][y] = true;
                }
            }
        }
        // The loop bounds keep an area from running off the grid: spanX 2 tries only x = 0, 1 and
        // 2. The first fit wins, so cellXY gets the top-most, then left-most, free spot. On false,
        // cellXY is left untouched.
        for (int y = 0; y + spanY <= COUNT_Y; y++) {
            for (int x = 0; x + spanX <= COUNT_X; x++) {
                if (isFree(occupied, x, y, spanX, spanY)) {
                    cellXY[0] = x;
                    cellXY[1] = y;
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean isFree(boolean[][] occupied, int cellX, int cellY, int spanX, int spanY) {
        for (int x = cellX; x < cellX + spanX; x++) {
            for (int y = cellY; y < cellY + spanY; y++) {
                if (occupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the offered size whatever the spec mode, so the page fills what its parent gives
        // it.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            // Divides before multiplying: at 1080 px wide a cell is 270 px, and a 2-wide child
            // gets 540 px. At 1081 px the cell is still 270 px, and the leftover pixel goes
            // unused.
            getChildAt(i).measure(
                    MeasureSpec.makeMeasureSpec(width / COUNT_X * lp.spanX, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / COUNT_Y * lp.spanY, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = getWidth() / COUNT_X;
        int cellHeight = getHeight() / COUNT_Y;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = lp.cellX * cellWidth;
            int top = lp.cellY * cellHeight;
            // Uses the size set in onMeasure rather than recomputing it from the span, so
            // onMeasure must run before layout.
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    /**
     * The cell position and span are fixed at construction. The MATCH_PARENT size passed to the
     * super class is not read by this layout.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public final int cellX;
        public final int cellY;
        public final int spanX;
        public final int spanY;

        public LayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }
}
