/*
 * Pairs a slider and a numeric spinner in one panel and keeps them in step. The slider holds only
 * ints, so for non-INTEGER step types a value is multiplied by the step type's factor going into
 * the slider and divided coming out, while the spinner shows the unscaled number. updateValue sets
 * the range, step type and callback, and returns false with the controls untouched when the value
 * cannot be parsed or is out of range. Each listener copies its control's value into the other and
 * hands the new value to the callback as a string. With onlyRender set, no listeners are attached.
 */
package com.intellij.jpa.jpb.model.ui

import com.intellij.ui.components.JBSlider
import java.awt.Dimension
import java.awt.GridBagConstraints
import java.awt.GridBagLayout
import java.math.BigDecimal
import javax.swing.JFormattedTextField
import javax.swing.JPanel
import javax.swing.JSlider
import javax.swing.JSpinner
import javax.swing.SpinnerNumberModel
import javax.swing.text.DefaultFormatter

class SliderWithSpinner @JvmOverloads constructor(onlyRender: Boolean = false) : JPanel(GridBagLayout()) {

    /**
     * Holds the scaled integer value, e.g. 25 for 2.5 when the factor is 10.
     */
    private val mySlider: JSlider = JBSlider()
    private val mySpinner: JSpinner = JSpinner(SpinnerNumberModel())

    /**
     * Receives each committed value; replaced on every updateValue call and may be null.
     */
    private var valueSetter: ((String) -> Unit)? = null

    //this field is to prevent infinite loops between slider and spinner listeners
    // 1. when range boundaries are being changed while the slider change listener is being notified about value change
    // 2. when range boundaries are being changed while the spinner change listener is being notified about value change
    private var isBoundaryEditing: Boolean = false

    private var myStepType: SpinnerStepType = SpinnerStepType.INTEGER

    init {
        mySlider.paintTicks = false
        mySlider.paintLabels = false
        mySlider.minimumSize = Dimension(getScaled(80), getScaled(16))

        commitOnEdit(mySpinner, true)
        mySpinner.preferredSize = Dimension(getScaled(70), getScaled(16))
        mySpinner.minimumSize = Dimension(getScaled(70), getScaled(16))

        if (!onlyRender) {
            mySlider.addChangeListener {
                if (isBoundaryEditing) return@addChangeListener
                // Turns the scaled slider int back into the spinner's unit, e.g. 25 / 10 = 2.5.
                val sliderValue = if (myStepType != SpinnerStepType.INTEGER) {
                    val decimal = BigDecimal.valueOf(mySlider.value.toLong())
                    decimal.divide(BigDecimal(myStepType.factor)).toDouble()
                } else {
                    mySlider.value
                }
                mySpinner.value = sliderValue
                // While the thumb is dragged, only the spinner follows; the callback fires once
                // the drag ends.
                if (!mySlider.valueIsAdjusting) { // the case when a user works with slider (moves its thumb)
                    valueSetter?.invoke(sliderValue.toString())
                }
            }

            mySpinner.addChangeListener {
                if (isBoundaryEditing) return@addChangeListener
                if (!mySlider.valueIsAdjusting) { // the case when a user works with spinner (clicks plus or minus or edits its value)
                    // A Double spinner value is scaled up to the slider's int, e.g. 2.5 * 10 = 25;
                    // any value that is neither Double nor Int is ignored.
                    val spinnerValue = (mySpinner.value as? Double)?.let {
                        BigDecimal(it.toString()).multiply(BigDecimal(myStepType.factor)).toInt()
                    } ?: mySpinner.value as? Int ?: return@addChangeListener

                    mySlider.value = spinnerValue
                    valueSetter?.invoke(mySpinner.value.toString())
                }
            }
        }

        val c1 = GridBagConstraints()
        c1.fill = GridBagConstraints.BOTH
        c1.anchor = GridBagConstraints.LINE_START
        c1.weightx = 1.0
        c1.weighty = 1.0
        add(mySlider, c1)

        val c2 = GridBagConstraints()
        c2.fill = GridBagConstraints.VERTICAL
        c1.weighty = 1.0
        c2.anchor = GridBagConstraints.LINE_END
        add(mySpinner, c2)
    }

    /**
     * Returns the slider-scale number, e.g. "25" for a spinner showing 2.5, or null if the spinner
     * value is neither Double nor Int.
     */
    fun getValue(): String? {
        return ((mySpinner.value as? Double)?.let {
            BigDecimal(it.toString()).multiply(BigDecimal(myStepType.factor)).toInt()
        } ?: mySpinner.value as? Int)?.toString()
    }

    /**
     * @param rawValue raw value - unformatted
     * @param itemMin minimum value of the range
     * @param itemMax maximum value of the range
     */
    fun updateValue(
        rawValue: String?,
        itemMin: Int,
        itemMax: Int,
        stepType: SpinnerStepType,
        newValueSetter: ((String) -> Unit)? = null
    ) : Boolean {
        valueSetter = newValueSetter
        myStepType = stepType

        // Null when rawValue is null or not a number; that case counts as custom below.
        val value = formatValue(rawValue, stepType)

        // here we should know if the value is out of our range
        val isCustomValue = value == null || if (myStepType != SpinnerStepType.INTEGER) {
            // Compares in scaled units, e.g. 2.5 becomes 25 and is checked against itemMin * 10
            // and itemMax * 10.
            value.toInt() < itemMin * stepType.factor || value.toInt() > itemMax * stepType.factor
        } else {
            value.toInt() < itemMin || value.toInt() > itemMax
        }

        if (value != null && !isCustomValue) {
            // Changing the bounds can clamp the slider value and fire both listeners, so they are
            // muted until the new range is set.
            isBoundaryEditing = true

            mySlider.minimum = if (myStepType != SpinnerStepType.INTEGER) itemMin * stepType.factor else itemMin
            mySlider.maximum = if (myStepType != SpinnerStepType.INTEGER) itemMax * stepType.factor else itemMax

            isBoundaryEditing = false

            // Set after the bounds so it is not clamped to the old range; this fires the slider
            // listener, which updates the spinner and may call the setter.
            mySlider.value = value

            // The spinner model keeps the unscaled range, itemMin..itemMax, and the step type's
            // sizeValue as its step.
            val model = if (myStepType != SpinnerStepType.INTEGER) {
                val doubleValue = rawValue?.toBigDecimalOrNull()?.toDouble()
                val sizeValue = stepType.sizeValue
                SpinnerNumberModel(doubleValue, itemMin.toDouble(), itemMax.toDouble(), sizeValue)
            } else {
                val intValue = value.toInt()
                val sizeValue = stepType.sizeValue.toInt()
                SpinnerNumberModel(intValue, itemMin, itemMax, sizeValue)
            }
            mySpinner.model = model

            // Applied again because the new model can give the spinner a new editor.
            commitOnEdit(mySpinner, true)

            mySlider.foreground = foreground
            mySlider.background = background
            mySpinner.foreground = foreground
            mySpinner.background = background

            return true
        }
        return false
    }

    /**
     * Gives the slider-scale int: the decimal times the factor, cut to an int, or the plain int
     * for INTEGER.
     */
    private fun formatValue(value: String?, stepType: SpinnerStepType): Int? {
        return if (myStepType != SpinnerStepType.INTEGER) {
            val decimalValue = value?.toBigDecimalOrNull()
            decimalValue?.multiply(BigDecimal(stepType.factor))?.toInt()
        } else {
            value?.toIntOrNull()
        }
    }

    /**
     * Makes the formatter commit each valid keystroke, so the spinner listener fires while the
     * user types.
     */
    private fun commitOnEdit(spinner: JSpinner, value: Boolean) {
        ((spinner.editor.components[0] as? JFormattedTextField)?.formatter as? DefaultFormatter)
            ?.commitsOnValidEdit = value
    }
}
