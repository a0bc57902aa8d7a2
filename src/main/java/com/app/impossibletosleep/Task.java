/*
 * Declares one no-argument void method, perform, as a callback contract.
 */
package com.app.impossibletosleep;

public interface Task 
{
	@SuppressWarnings("unused")
	void perform();
}
