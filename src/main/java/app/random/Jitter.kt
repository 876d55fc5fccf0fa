/*
 * Pairs a Random with mutable X and Y float offsets, both starting at zero.
 */
package app.random

import java.util.Random

class Jitter(val random: Random) {

    var offsetX = 0f
        set

    var offsetY = 0f
        set
}
