// Stand-in for EasingInterpolator's Ease (a dependency of ShineButton that no registry serves): the curve it uses.
package com.daasuu.ei;

/**
 * Only QUART_OUT here; the library's Ease has many more curves.
 */
public enum Ease {
    QUART_OUT
}
