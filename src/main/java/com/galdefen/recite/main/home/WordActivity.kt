package com.galdefen.recite.main.home

/** The vocabulary page that the home tab's wordText opens is the vocabulary evaluation. */
typealias WordActivity = com.edu.todo.ielts.business.vocabulary.evaluation.WordEvaluationActivity
