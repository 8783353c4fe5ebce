/*
 * Checks and rewrites arithmetic expressions that end in '='. isValidExpression checks each
 * character between the first one and the final '=', including operator neighbours, empty
 * parentheses and decimal points, then hands the whole string to hasBalancedParentheses.
 * normalizeExpression makes implied multiplication explicit, and also a sign minus right after
 * '('. It expects input that does not start with '-', a case isValidExpression rejects.
 */
package com.calsalin.weather.base;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ExpressionValidator {

    /**
     * Ranks '=' lowest at 0, '+', '-' and ')' at 1, '*' and '/' at 2, and '(' highest at 3.
     */
    public static final Map<Character, Integer> OPERATOR_PRIORITY;

    static {
        OPERATOR_PRIORITY = new HashMap<Character, Integer>();
        OPERATOR_PRIORITY.put('=', 0);
        OPERATOR_PRIORITY.put('-', 1);
        OPERATOR_PRIORITY.put('+', 1);
        OPERATOR_PRIORITY.put('*', 2);
        OPERATOR_PRIORITY.put('/', 2);
        OPERATOR_PRIORITY.put('(', 3);
        OPERATOR_PRIORITY.put(')', 1);
    }

    public static double add(double a, double b) {
        return a + b;
    }

    public static double subtract(double a, double b) {
        return a - b;
    }

    public static double multiply(double a, double b) {
        return a * b;
    }

    /**
     * Follows IEEE double rules, so dividing by zero gives Infinity, or NaN for 0/0, instead of
     * throwing.
     */
    public static double divide(double a, double b) {
        return a / b;
    }

    public static boolean isDigit(Character character) {
        return character >= '0' && character <= '9';
    }

    /**
     * Accepts digits, the four operators, parentheses and '.', but not '='. That is why
     * isValidExpression checks the final '=' separately and stops its loop before it.
     */
    public static boolean isExpressionChar(Character character) {
        return ('0' <= character && character <= '9') || character == '-' || character == '+' || character == '*' || character == '/' || character == '(' || character == ')'
                || character == '.';
    }

    /**
     * Uses the list as a stack of open '(' and fails as soon as a ')' has nothing to close, so
     * ")(" is rejected even though the counts match.
     */
    public static boolean hasBalancedParentheses(String currentExpression) {
        LinkedList<Character> ll = new LinkedList<Character>();
        char[] charArray = currentExpression.toCharArray();
        for (char c : charArray) {
            if (c == '(') {
                ll.add(c);
            } else if (c == ')') {
                if (ll.isEmpty()) {
                    return false;
                }
                ll.removeLast();
            }
        }

        return ll.isEmpty();
    }

    /**
     * Requires a non-empty string, because charAt(length - 1) throws on an empty one. A leading
     * '-' fails the first-character check, so "-1=" is false while "(-1)=" passes. "1=" is true
     * because the loop body never runs.
     */
    public static boolean isValidExpression(String expressionWithEqual) {
        String expressionString = expressionWithEqual;
        if ('=' != expressionWithEqual.charAt(expressionWithEqual.length() - 1)) {
            return false;
        }
        if (!isDigit(expressionString.charAt(0)) && expressionString.charAt(0) != '(') {
            return false;
        }
        // Starting at 1 and stopping before the final '=' keeps every charAt(i - 1) and charAt(i +
        // 1) in range.
        for (int i = 1; i < expressionString.length() - 1; i++) {
            Character com = expressionString.charAt(i);

            if (!isExpressionChar(com)) {
                return false;
            }

            if (!isDigit(com)) {
                if (com == '-' || com == '+' || com == '*' || com == '/') {
                    // An operator needs a digit or '(' after it, so "1+=" and "(2*)" are rejected.
                    if (!isDigit(expressionString.charAt(i + 1)) && expressionString.charAt(i + 1) != '(') {
                        return false;
                    }
                    // A minus straight after '(' is a sign, not a subtraction, so its left
                    // neighbour is not checked.
                    if (com == '-' && expressionString.charAt(i - 1) == '(') {
                        continue;
                    }
                    if (!isDigit(expressionString.charAt(i - 1)) && expressionString.charAt(i - 1) != ')') {
                        return false;
                    }
                }
                // Empty parentheses hold no value.
                if (com == ')' && expressionString.charAt(i - 1) == '(') {
                    return false;
                }
                if (com == '.') {
                    if (!isDigit(expressionString.charAt(i - 1)) || !isDigit(expressionString.charAt(i + 1))) {
                        return false;
                    }
                    // A number takes one '.', so "1.2.3" is rejected.
                    int start = i - 1;
                    // Walks back over the digits before this '.'. With "1.2.3=" at the second '.',
                    // start moves from 2 to 1 and lands on the first '.'.
                    while (start > 0 && isDigit(expressionString.charAt(start))) {
                        start--;
                    }
                    if (expressionString.charAt(start) == '.') {
                        return false;
                    }
                }
            }
        }
        return hasBalancedParentheses(expressionString);
    }

    public static String normalizeExpression(String expressionWithEqual) {
        String expressionString = expressionWithEqual;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < expressionString.length(); i++) {
            char c = expressionString.charAt(i);
            // Inserts '*' where a '(' follows a digit or ')', so "2(3)=" becomes "2*(3)=" and
            // "(1)(2)=" becomes "(1)*(2)=". The i != 0 test keeps a leading '(' from reading index
            // -1.
            if (i != 0 && c == '(' && (isDigit(expressionString.charAt(i - 1)) || expressionString.charAt(i - 1) == ')')) {
                sb.append('*').append('(');
            } else {
                // Prefixes a sign minus with 0, so "(-3)=" becomes "(0-3)=". This reads charAt(i -
                // 1) with no guard, which is why the input must not start with '-'.
                if (c == '-' && expressionString.charAt(i - 1) == '(') {
                    sb.append('0').append(c);
                } else {
                    sb.append(c);
                }
            }

        }
        return sb.toString();
    }
}
