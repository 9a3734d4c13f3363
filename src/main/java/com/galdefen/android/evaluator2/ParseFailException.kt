/*
 * Wraps any exception thrown during parsing as an IOException, so callers catch one failure type.
 */
package com.galdefen.android.evaluator2

import java.io.IOException

class ParseFailException(cause: Throwable): IOException(cause)
