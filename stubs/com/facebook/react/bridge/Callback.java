// Stand-in for React Native's Callback: the host implements it and hands it to a method.
package com.facebook.react.bridge;

public interface Callback {
  void invoke(Object... args);
}
