/*
 * Public class with no members and no behavior.
 */
package com.galdefen.android.evaluator;

public class EvaluateResult_$$ExternalSynthetic0 {}
