/*
 * Empty class with no fields or methods; an instance carries only its type.
 */
package com.dorvonor.nj.iyikao.eventbus;

public class FinishExamData {
}
