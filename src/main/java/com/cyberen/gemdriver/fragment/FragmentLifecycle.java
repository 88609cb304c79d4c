/*
 * Declares one no-argument callback, onResumeFragment, for fragments to implement.
 */
package com.cyberen.gemdriver.fragment;

public interface FragmentLifecycle {
     void  onResumeFragment();
}
