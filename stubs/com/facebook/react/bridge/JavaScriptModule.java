// Stand-in for React Native's JavaScriptModule: an interface that JavaScript implements.
package com.facebook.react.bridge;

public interface JavaScriptModule {}
