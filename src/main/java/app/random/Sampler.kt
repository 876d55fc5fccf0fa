/*
 * Pairs a Random with amplitude and spread values, each alongside a nullable counterpart that
 * starts null.
 */
package app.random

import java.util.Random

class Sampler(val random: Random) {

    var amplitude: Double = 0.0
        set
    var optionalAmplitude: Double? = null
        set

    var spread: Float = 0f
        set
    var optionalSpread: Float? = null
        set
}
