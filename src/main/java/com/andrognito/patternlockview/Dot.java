package com.andrognito.patternlockview;

/**
 * One dot of the 3x3 pattern grid. Its id is row * 3 + column, 0 to 8.
 */
public final class Dot {
    private final int row;
    private final int column;

    public Dot(int row, int column) {
        this.row = row;
        this.column = column;
    }

    public int getId() {
        return row * PatternLockView.DOT_COUNT + column;
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Dot && ((Dot) o).getId() == getId();
    }

    @Override
    public int hashCode() {
        return getId();
    }

    @Override
    public String toString() {
        return String.valueOf(getId());
    }
}
