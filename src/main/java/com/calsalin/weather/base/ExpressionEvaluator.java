/*
 * Evaluates an arithmetic expression that ends with '=', using two stacks in a single
 * left-to-right pass. Numbers go on one stack and operators on the other, and each incoming
 * operator first applies the waiting operators of equal or higher priority. Validation,
 * normalising, priorities and the arithmetic itself come from ExpressionValidator. Any runtime
 * failure during the pass is rethrown as IllegalArgumentException.
 */
package com.calsalin.weather.base;

import java.util.LinkedList;

/**
 * Computes an expression that ExpressionValidator accepts, such as "(21.0)-(16.0)=" (5.0): '*'
 * and '/' before '+' and '-', parentheses first, after the validator's normalising.
 */
public class ExpressionEvaluator {

    /** Throws IllegalArgumentException when the expression is not a valid one. */
    public Double evaluate(String expressionWithEqual) {
        if (expressionWithEqual == null || expressionWithEqual.isEmpty()
                || !ExpressionValidator.isValidExpression(expressionWithEqual)) {
            throw new IllegalArgumentException("Invalid expression: " + expressionWithEqual);
        }
        String expression = ExpressionValidator.normalizeExpression(expressionWithEqual);
        LinkedList<Double> numbers = new LinkedList<Double>();
        LinkedList<Character> operators = new LinkedList<Character>();
        try {
            int i = 0;
            while (i < expression.length()) {
                char c = expression.charAt(i);
                if (ExpressionValidator.isDigit(c)) {
                    int start = i;
                    // The scan stops at the first character that is neither a digit nor '.'. A
                    // number at the very end of the string would make charAt throw, and the catch
                    // below turns that into IllegalArgumentException.
                    while (ExpressionValidator.isDigit(expression.charAt(i)) || expression.charAt(i) == '.') {
                        i++;
                    }
                    numbers.push(Double.parseDouble(expression.substring(start, i)));
                    continue;
                }
                // For "2+3*4=", reaching '*' leaves '+' waiting because '*' binds more tightly. At
                // '=' the '*' gives 12, then the '+' gives 14.
                if (c != '(') {
                    // Operators waiting on the stack that bind at least as tightly are applied
                    // first; a ')' applies everything back to its '(' and '=' everything left.
                    while (!operators.isEmpty() && operators.peek() != '('
                            && priority(operators.peek()) >= priority(c)) {
                        apply(numbers, operators.pop());
                    }
                }
                if (c == ')') {
                    // This pops the matching '(' once the loop above has applied everything inside
                    // the parentheses.
                    operators.pop();
                } else if (c != '=') {
                    operators.push(c);
                }
                i++;
            }
            // A leftover number or operator, such as an unmatched '(', means the expression did
            // not reduce to a single value.
            if (numbers.size() != 1 || !operators.isEmpty()) {
                throw new IllegalArgumentException("Invalid expression: " + expressionWithEqual);
            }
            return numbers.pop();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("Invalid expression: " + expressionWithEqual, e);
        }
    }

    private static int priority(char operator) {
        return ExpressionValidator.OPERATOR_PRIORITY.get(operator);
    }

    private static void apply(LinkedList<Double> numbers, char operator) {
        // The right operand is popped first, so for "8-3" b is 3, a is 8 and the result is 5.
        double b = numbers.pop();
        double a = numbers.pop();
        if (operator == '+') {
            numbers.push(ExpressionValidator.add(a, b));
        } else if (operator == '-') {
            numbers.push(ExpressionValidator.subtract(a, b));
        } else if (operator == '*') {
            numbers.push(ExpressionValidator.multiply(a, b));
        } else {
            numbers.push(ExpressionValidator.divide(a, b));
        }
    }
}
