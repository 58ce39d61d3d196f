/*
 * Keeps the TokenKey labelled RESUME_TOKEN as a shared static constant.
 */
package unnamed;

public abstract class ResumeTokens {
    public static final TokenKey resumeToken = new TokenKey("RESUME_TOKEN");
}
