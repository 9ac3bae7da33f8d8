/*
 * Empty implementation of RegisteredStudentContract.Model with no members of its own.
 */
package com.qx.student.activity.model;

import com.qx.student.activity.contract.RegisteredStudentContract;

public class RegisteredStudentModel implements RegisteredStudentContract.Model {
}
