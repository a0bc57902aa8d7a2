/*
 * Generates random integer arithmetic problems at three levels: additions and subtractions, mixed
 * multiplication, and longer expressions with max and division. Each method draws operands from
 * small ranges and picks one template with nextInt. Several templates then raise one operand by 5
 * in a loop until the answer is non-negative. The answer and rendered question go into the answer
 * and question fields, which each call overwrites, and are returned together as a MathProblem.
 */
package com.app.impossibletosleep;

import java.util.Random;

/** Manage class for math problem generation */
public class QuizGenerator {

	/**
	 * One Random serves all three methods; it is unseeded, so problems differ between runs.
	 */
	Random random;
	int answer = 0;	//Quiz result
	String question = "";	//Quiz question

	public QuizGenerator() {
		random = new Random();
	}

	/** Generate a random arithmetic problem using addition and subtraction 
	 * @return a MathProblem object containing a question and an answer
	 */
	public MathProblem generateAddSubtract() {
		// Operands are 1 to 20 inclusive, since nextInt(20) yields 0 to 19.
		int uno = random.nextInt(20) + 1;
		int due = random.nextInt(20) + 1;
		int tre = random.nextInt(20)+ 1;
		int scegli = random.nextInt(4);

		switch(scegli) {
		case 0:
			this.answer = uno + due + tre;
			this.question = Integer.toString(uno) + " + " + Integer.toString(due) + " + " + Integer.toString(tre) + " =\n";
			break;
		case 1:
			this.answer = uno - due + tre;
			// Example: 2 - 20 + 3 = -15, so tre goes 8, 13, 18 and the loop stops at 2 - 20 + 18 =
			// 0.
			while (this.answer < 0) {
				tre += 5;
				this.answer = uno - due + tre;
			}
			this.question = Integer.toString(uno) + " - " + Integer.toString(due) + " + " + Integer.toString(tre) + " =\n";
			break;
		case 2:
			this.answer = uno + due - tre;
			// The lowest start is 1 + 1 - 20 = -18, which needs four raises of due to reach 2.
			while (this.answer < 0) {
				due += 5;
				this.answer = uno + due - tre;
			}
			this.question = Integer.toString(uno) + " + " + Integer.toString(due) + " - " + Integer.toString(tre) + " =\n";
			break;
		case 3:
			this.answer = uno - due - tre;
			// The worst case 1 - 20 - 20 = -39 needs eight raises of uno to reach 1.
			while (this.answer < 0) {
				uno += 5;
				this.answer = uno - due - tre;
			}
			this.question = Integer.toString(uno) + " - " + Integer.toString(due) + " - " + Integer.toString(tre) + " =\n";
			break;
		}
		return new MathProblem(this.question, this.answer);
	}

	/** Generate a random arithmetic problem using multiplication, addition and subtraction 
	 * @return a MathProblem object containing a question and an answer
	 */
	public MathProblem generateMixedMultiply() {
		int uno = random.nextInt(20) + 1;
		int due = random.nextInt(20) + 1;
		int tre = random.nextInt(20)+ 1;
		// quattro is 1 to 10 and cinque 1 to 5, which keeps the products small.
		int quattro = random.nextInt(10) + 1;
		int cinque = random.nextInt(5) + 1;
		int i = 0;
		int scegli = random.nextInt(5);

		switch(scegli) {
		case 0:
			this.answer = (uno*quattro + due)*cinque;
			this.question = "(" + Integer.toString(uno) + "*" + Integer.toString(quattro) + " + " + Integer.toString(due) + ")* " + Integer.toString(cinque) + " =\n";
			break;
		case 1:
			// This equals cinque*(uno - due + tre), as the question renders it; since cinque is at
			// least 1, the sign follows uno - due + tre.
			this.answer = (uno - due)*cinque + tre*cinque;
			while (this.answer < 0) {
				tre += 5;
				this.answer = (uno - due)*cinque + tre*cinque;
			}
			this.question = Integer.toString(cinque) + "*(" + Integer.toString(uno) + " - " + Integer.toString(due) + ") + (" + Integer.toString(tre) + "*" + Integer.toString(cinque) + ") =\n";
			break;
		case 2:
			int k = 0;
			i = 1;
			// Finds the smallest divisor of uno from 2 up; for example, uno 15 gives i 3 and k 5.
			// Any uno of 2 or more stops by i = uno. For uno 1 nothing divides, so the loop exits
			// with i 1001 and k 0, and the question shows 1/1001, which integer division also
			// makes 0.
			do {
				i++;
				if ((uno % i) == 0) {
					k = uno / i;
					break;
				}
			} while (i <= 1000);
			this.answer = k + due - tre + (cinque*cinque);
			// Raising cinque by 5 makes its square outgrow tre, so the loop ends.
			while (this.answer < 0) {
				cinque += 5;
				this.answer = k + due - tre + (cinque*cinque);
			}
			this.question = Integer.toString(uno) + "/" + Integer.toString(i) + " + " + Integer.toString(due) + " - " + Integer.toString(tre) + " + (" + Integer.toString(cinque) + "*" + Integer.toString(cinque) + ") =\n";
			break;
		case 3:
			this.answer = (uno*cinque - due - tre)*quattro;
			// Since cinque is at least 1, each raise of uno lifts the inner sum by at least 5.
			while (this.answer < 0) {
				uno += 5;
				this.answer = (uno*cinque - due - tre)*quattro;
			}
			this.question = "(" + Integer.toString(uno) + "*" + Integer.toString(cinque) + " - " + Integer.toString(due) + " - " + Integer.toString(tre) + ")* " + Integer.toString(quattro) + " =\n";
			break;
		case 4:
			this.answer = (uno*cinque + tre*cinque)*cinque;
			this.question = "(" + Integer.toString(uno) + "*" + Integer.toString(cinque) + " + " + Integer.toString(tre) + "*" + Integer.toString(cinque) + ")* " + Integer.toString(cinque) + " =\n";
			break;
		}
		return new MathProblem(this.question, this.answer);
	}

	/** Generate a random arithmetic problem using max, multiplication, addition, subtraction and division
	 * @return a MathProblem object containing a question and an answer
	 */
	public MathProblem generateExpression() {
		int uno = random.nextInt(30) + 1;
		int due = random.nextInt(30) + 1;
		int tre = random.nextInt(20)+ 1;
		int quattro = random.nextInt(30) + 1;
		int cinque = random.nextInt(10) + 1;
		int sei = random.nextInt(5) + 1;
		int k = 0;
		int scegli = random.nextInt(4);

		switch(scegli) {
		case 0:
			// No sign adjustment is made here, so the dividend can be negative, for example (1*1 +
			// 1)*1 - 30 = -28.
			this.answer = ((uno*cinque + due)*sei - quattro);
			k = 20;
			// Tries k from 19 down and divides by the first exact divisor; k 1 always divides.
			// Example: (2*3 + 4)*2 - 6 = 14 stops at k 14, giving answer 1.
			do {
				k--;
				if ((this.answer % k) == 0) {
					this.answer = (this.answer / k);
					break;
				}
			} while (k != 1);
			this.question = "((" + Integer.toString(uno) + "*" + Integer.toString(cinque) + " + " + Integer.toString(due) + ")* " + Integer.toString(sei) + " - " + Integer.toString(quattro) + ")/ " + Integer.toString(k) + " =\n";
			break;
		case 1:
			// Example: 5*5 - 3*3 + 2*1 = 18; k 4 and 5 leave remainders and k 6 divides, so the
			// answer is 3, shown as / 6.
			this.answer = (uno*uno - due*due + tre*sei);
			k = 3;
			// Divides by the smallest k from 4 up that divides exactly. If none does, k ends at 1001
			// and the integer division gives 0, as the question shows "/ 1001".
			do {
				k++;
				if ((this.answer % k) == 0 || k > 1000) {
					this.answer = (this.answer / k);
					break;
				}
			} while (k <= 1000);
			this.question = "(" + Integer.toString(uno) + "*" + Integer.toString(uno) + " - " + Integer.toString(due) + "*" + Integer.toString(due) + " + " + Integer.toString(tre) + "*" + Integer.toString(sei) + ")/ " + Integer.toString(k) + " =\n";
			break;
		case 2:
			// The result is always positive, because every operand is at least 1.
			this.answer = ((uno*due) + (Math.max(due, quattro)*cinque));
			this.question = Integer.toString(uno) + "*" + Integer.toString(due) + " + max(" + Integer.toString(due) + ", " + Integer.toString(quattro) + ")* " + Integer.toString(cinque) + " =\n";
			break;
		case 3:
			this.answer = ((uno + due - tre)*(cinque - sei + quattro));
			// Raises quattro while the second factor is negative, otherwise uno. Example:
			// (2+3-10)*(4-1+2) = -25 lifts uno to 7, giving 0*5 = 0.
			while (this.answer < 0) {
				if ((cinque - sei + quattro) < 0) quattro += 5; else uno += 5;
				this.answer = ((uno + due - tre)*(cinque - sei + quattro));
			}
			this.question = "(" + Integer.toString(uno) + "+" + Integer.toString(due) + "-" + Integer.toString(tre) + ") * (" + Integer.toString(cinque) + "-" + Integer.toString(sei) + "+" + Integer.toString(quattro) + ") =\n";
			break;
		}
		return new MathProblem(this.question, this.answer);
	}
}
