// Stands in for the IDE host: message and input dialogs. Without a display, or when the runner gives answers, a dialog
// takes the next answer given ("OK" keeps the initial value, "Cancel" cancels), as the host does in its test mode.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import java.awt.GraphicsEnvironment;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public final class Messages {
  public static final int OK = 0;
  public static final int YES = 0;
  public static final int NO = 1;
  public static final int CANCEL = 2;

  private static final Deque<String> ourAnswers = new ArrayDeque<>();
  private static boolean ourAnswering;

  private Messages() {
  }

  /** Makes the dialogs take these answers, in order, instead of asking. */
  public static void setAnswers(@NotNull List<String> answers) {
    ourAnswers.clear();
    ourAnswers.addAll(answers);
    ourAnswering = true;
  }

  private static boolean answering() {
    return ourAnswering || GraphicsEnvironment.isHeadless();
  }

  /** Whether dialogs take answers instead of showing. */
  public static boolean isAnswering() {
    return answering();
  }

  /** Takes all remaining answers, for a dialog that consumes several. */
  public static @NotNull List<String> takeAnswers() {
    List<String> answers = List.copyOf(ourAnswers);
    ourAnswers.clear();
    return answers;
  }

  /** Gives an answer back, to be the next one taken. */
  public static void putBack(@NotNull String answer) {
    ourAnswers.addFirst(answer);
  }

  private static @Nullable String nextAnswer(@Nullable String initialValue) {
    String answer = ourAnswers.poll();
    if (answer == null || answer.equalsIgnoreCase("OK")) return initialValue;
    return answer.equalsIgnoreCase("Cancel") ? null : answer;
  }

  public static @Nullable String showInputDialog(@Nullable Project project, String message, String title, @Nullable Icon icon,
                                                 @Nullable String initialValue, @Nullable InputValidator validator) {
    String value = answering() ? nextAnswer(initialValue)
                               : (String)JOptionPane.showInputDialog(null, message, title, JOptionPane.QUESTION_MESSAGE, icon, null, initialValue);
    if (value != null && validator != null && !validator.canClose(value)) return null;
    return value;
  }

  public static Icon getQuestionIcon() {
    return com.intellij.icons.AllIcons.General.QuestionDialog;
  }

  public static int showYesNoDialog(@Nullable Project project, String message, String title, @Nullable Icon icon) {
    if (answering()) {
      String answer = ourAnswers.poll();
      return answer == null || answer.equalsIgnoreCase("Yes") || answer.equalsIgnoreCase("OK") ? YES : NO;
    }
    return JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION ? YES : NO;
  }

  /** Asks with buttons of these texts; the runner's answer is the text of one of them, or Yes/No. */
  public static int showYesNoDialog(@Nullable Project project, String message, String title, String yesText, String noText,
                                    @Nullable Icon icon) {
    if (answering()) {
      String answer = ourAnswers.poll();
      return answer == null || answer.equalsIgnoreCase(yesText) || answer.equalsIgnoreCase("Yes") || answer.equalsIgnoreCase("OK") ? YES : NO;
    }
    Object[] options = {yesText, noText};
    return JOptionPane.showOptionDialog(null, message, title, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, icon, options, yesText) == 0 ? YES : NO;
  }

  public static String getCancelButton() {
    return "Cancel";
  }

  public static Icon getWarningIcon() {
    return com.intellij.icons.AllIcons.General.Warning;
  }

  public static Icon getErrorIcon() {
    return com.intellij.icons.AllIcons.General.Error;
  }

  /** Without a display, the message is recorded as "title: message", and the runner prints it. */
  public static void showMessageDialog(@Nullable Project project, String message, String title, @Nullable Icon icon) {
    showInfoMessage(project, message, title);
  }

  public static void showErrorDialog(@Nullable Project project, String message, String title) {
    if (answering()) System.err.println(title + ": " + message);
    else JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
  }

  private static final List<String> ourShown = new java.util.ArrayList<>();

  /** The info messages shown without a display since the last call, as "title: message". */
  public static synchronized @NotNull List<String> takeShownMessages() {
    List<String> shown = List.copyOf(ourShown);
    ourShown.clear();
    return shown;
  }

  public static void showInfoMessage(@Nullable Project project, String message, String title) {
    if (answering()) {
      synchronized (Messages.class) {
        ourShown.add(title + ": " + message);
      }
    }
    else JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
  }
}
