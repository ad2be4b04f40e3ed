/*
 * The two prompts PromptManager shows: an info note or a rating request.
 */
package helpers;

public enum PromptType {
    INFO,
    RATE
}
