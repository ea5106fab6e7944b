package com.obvovan.lbxfreemovableview.view

/**
 * File-private drag-scroll tuning: two fractions and an integer speed cap.
 */
private val dragScrollSizeLimit = 0.95f
private val dragScrollCoefficient = 0.2f
private val dragScrollMaxSpeed = 16
