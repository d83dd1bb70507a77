/*
 * Homework entries reuse every field and accessor of Exam and add nothing of their own.
 */
package com.app.classera.database.bc;

public class HomeWorks extends Exam {
}
