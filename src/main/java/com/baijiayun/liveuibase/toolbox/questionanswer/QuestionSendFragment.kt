/*
 * Declares four module-internal string constants, each a fixed key text shared by code in this
 * package.
 */
package com.baijiayun.liveuibase.toolbox.questionanswer

internal const val QUOTE_CONTENT = "quoteContent"

internal const val QUESTION_ID = "questionId"

internal const val GENERATE_QUESTION = "generateQuestion"

internal const val QUESTION_TAB_STATUS = "tabStatus"
