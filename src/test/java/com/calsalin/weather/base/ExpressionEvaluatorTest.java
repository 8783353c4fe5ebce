/*
 * Checks the expression evaluator on strings that end in "=". Each valid string gives the expected
 * number. Each malformed string is rejected by the validator, and evaluate throws
 * IllegalArgumentException for it.
 */
package com.calsalin.weather.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ExpressionEvaluatorTest {

    private final ExpressionEvaluator evaluator = new ExpressionEvaluator();

    @Test
    public void evaluatesWithPrecedenceParenthesesAndSigns() {
        assertEquals(5.0, evaluator.evaluate("(21.0)-(16.0)=").doubleValue(), 0);
        assertEquals(14.0, evaluator.evaluate("2+3*4=").doubleValue(), 0);
        assertEquals(1.5, evaluator.evaluate("10/4-1=").doubleValue(), 0);
        assertEquals(20.0, evaluator.evaluate("(2+3)*4=").doubleValue(), 0);
        // Subtraction groups left to right: (8-6)-4 gives -2, where grouping from the right would
        // give 6.
        assertEquals(-2.0, evaluator.evaluate("8-6-4=").doubleValue(), 0);
        assertEquals(-8.5, evaluator.evaluate("(-3.0)-(5.5)=").doubleValue(), 0);
        // A number directly before a parenthesis multiplies it: 2(3+1) gives 8.
        assertEquals(8.0, evaluator.evaluate("2(3+1)=").doubleValue(), 0);
    }

    @Test
    public void rejectsInvalidInput() {
        for (String invalid : new String[]{"", "2+3", "-3+1=", "(2+3=", "2+*3=", "1.=", "1+=", "a+1=", "()=", "1.2.3="}) {
            // The validator is only asked about strings ending in "=". The empty string and "2+3"
            // lack that ending but must still make evaluate throw.
            if (!invalid.isEmpty() && invalid.endsWith("=")) {
                assertFalse(invalid, ExpressionValidator.isValidExpression(invalid));
            }
            try {
                evaluator.evaluate(invalid);
                fail(invalid);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
