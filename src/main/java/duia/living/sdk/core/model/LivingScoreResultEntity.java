package duia.living.sdk.core.model;

/**
 * A score the user gave a lesson's teacher.
 */
public class LivingScoreResultEntity {
    private int lessonId;
    private int score;

    public int getLessonId() {
        return lessonId;
    }

    public int getScore() {
        return score;
    }
}
