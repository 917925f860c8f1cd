package com.intellij.jpa.jpb.model.backend.ed.annotation;

/**
 * An annotation that the entity model writes into source code.
 */
public abstract class Annotation {
  /** How the source language writes an array of annotation values. */
  public enum GenerationStrategy {
    JAVA("{", "}"), KOTLIN("[", "]");

    private final String myStartArrayToken;
    private final String myEndArrayToken;

    GenerationStrategy(String startArrayToken, String endArrayToken) {
      myStartArrayToken = startArrayToken;
      myEndArrayToken = endArrayToken;
    }

    public String getStartArrayToken() {
      return myStartArrayToken;
    }

    public String getEndArrayToken() {
      return myEndArrayToken;
    }
  }
}
