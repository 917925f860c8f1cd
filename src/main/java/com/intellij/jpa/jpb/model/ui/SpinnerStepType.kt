package com.intellij.jpa.jpb.model.ui

/**
 * The step of a SliderWithSpinner. A slider holds integers only, so a decimal value is kept on it
 * multiplied by factor; sizeValue is the spinner's step.
 */
enum class SpinnerStepType(val factor: Int, val sizeValue: Double) {
    INTEGER(1, 1.0),
    TENTH(10, 0.1),
    HUNDREDTH(100, 0.01),
}
