/*
 * Both fields are final and set only by the constructor, so a question and its answer cannot drift
 * apart.
 */
package com.app.impossibletosleep;

/** A math question and its answer, as made by QuizGenerator. */
public class MathProblem {

	private final String question;
	private final int answer;

	public MathProblem(String question, int answer) {
		this.question = question;
		this.answer = answer;
	}

	public String getQuestion() {
		return question;
	}

	public int getAnswer() {
		return answer;
	}
}
