/*
 * Checks that QuizGenerator's answers match their questions by generating 10000 problems at each
 * of three levels and evaluating each question with a small recursive-descent parser. The parser
 * is built from sum, product and factor, which share the string s and the cursor p. sum calls
 * product, product calls factor, and factor calls back into sum for "max(" and parentheses. The
 * test then asserts that the whole string was consumed, that the value equals the stored answer,
 * and that its magnitude stays below 100000.
 */
package com.app.impossibletosleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** QuizGenerator: the answer must be the value of the question shown, on every level. */
public class GamesQuizTest {

	/**
	 * Parser state shared by sum, product and factor; it is reset for every problem, with s set to
	 * the question without spaces and p set to 0.
	 */
	private String s;
	private int p;

	@Test
	public void everyAnswerIsTheValueOfItsQuestion() {
		QuizGenerator q = new QuizGenerator();
		for (int level = 0; level < 3; level++) {
			for (int n = 0; n < 10000; n++) {
				MathProblem m = level == 0 ? q.generateAddSubtract() : level == 1 ? q.generateMixedMultiply() : q.generateExpression();
				assertTrue(m.getQuestion(), m.getQuestion().endsWith(" =\n"));
				s = m.getQuestion().replace(" =\n", "").replace(" ", "");
				p = 0;
				long value = sum();
				// If p falls short of the length, the parser stopped at a character it does not
				// handle, so some of the question was never evaluated.
				assertEquals(m.getQuestion(), s.length(), p);
				assertEquals(m.getQuestion(), value, m.getAnswer());
				assertTrue(m.getQuestion(), Math.abs(value) < 100000);
			}
		}
	}

	// integer arithmetic as Java does it: + - * / (truncating), max(a, b), parentheses
	private long sum() {
		// Sums are made of products, which gives * and / priority over + and -. For example,
		// "2+3*4" evaluates as 2 + 12 = 14.
		long v = product();
		while (p < s.length() && (s.charAt(p) == '+' || s.charAt(p) == '-'))
			v = s.charAt(p++) == '+' ? v + product() : v - product();
		return v;
	}

	private long product() {
		long v = factor();
		while (p < s.length() && (s.charAt(p) == '*' || s.charAt(p) == '/'))
			v = s.charAt(p++) == '*' ? v * factor() : v / factor();
		return v;
	}

	private long factor() {
		if (s.startsWith("max(", p)) {
			p += 4;
			long a = sum();
			// Steps past the separator without reading it.
			p++; // ','
			long b = sum();
			p++; // ')'
			return Math.max(a, b);
		}
		if (s.charAt(p) == '(') {
			p++;
			long v = sum();
			p++;
			return v;
		}
		int start = p;
		while (p < s.length() && Character.isDigit(s.charAt(p))) p++;
		return Long.parseLong(s.substring(start, p));
	}
}
