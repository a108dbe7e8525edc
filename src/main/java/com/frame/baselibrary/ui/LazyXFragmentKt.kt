package com.frame.baselibrary.ui

/**
 * Top-level log tag used by LazyXFragment's lazyInit message.
 */
const val TAG="LazyXFragment"
