/*
 * Spreads leftover width evenly across cells once the layout coordinates are known, reading each
 * cell's width through h() and writing it back through i(). The argument order of the constructor
 * picks the kind. Kind 0 subtracts the cells' total and the spacing from the measured width and
 * shares a positive remainder. Kind 1 also requires the cells to occupy some width already.
 */
package app.ui.lazy;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import A0.s_2;

import R.b0_2;

public final class SpaceDistributor implements Function1 {
    public final int kind;
    public final int spacing;
    public final b0_2[] cells;

    public SpaceDistributor(b0_2[] cells, int spacing) {
        this.kind = 0;
        this.cells = cells;
        this.spacing = spacing;
    }

    public SpaceDistributor(int spacing, b0_2[] cells) {
        this.kind = 1;
        this.spacing = spacing;
        this.cells = cells;
    }

    @Override
    public final Object invoke(Object param1) {
        switch (kind) {
            case 0: {
                s_2 coords = (s_2) param1;
                Intrinsics.checkNotNullParameter(coords, "layoutCoordinates");
                if (cells.length != 0) {
                    int totalGrowth = 0;
                    for (b0_2 cell : cells) {
                        totalGrowth += cell.h();
                    }
                    // The width is kept in the upper 32 bits of the packed size
                    int available = (int) (coords.P() >> 32) - totalGrowth - spacing;
                    // Example: width 300, cells of 80 and 100 and spacing 20 leave 100 spare, so
                    // each cell grows by 50, to 130 and 150. Integer division drops any remainder,
                    // so 101 spare also adds 50 to each.
                    if (available > 0) {
                        int extra = available / cells.length;
                        for (b0_2 cell : cells) {
                            cell.i(cell.h() + extra);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                s_2 coords = (s_2) param1;
                Intrinsics.checkNotNullParameter(coords, "coords");
                int available = (int) (coords.P() >> 32) - spacing;
                int occupied = 0;
                for (b0_2 cell : cells) {
                    occupied += cell.h();
                }
                // occupied > 0 implies at least one cell, so the division below is never by zero.
                if (available > occupied && occupied > 0) {
                    int extra = (available - occupied) / cells.length;
                    for (b0_2 cell : cells) {
                        cell.i(cell.h() + extra);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
