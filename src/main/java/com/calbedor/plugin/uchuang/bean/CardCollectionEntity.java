package com.calbedor.plugin.uchuang.bean;

/**
 * Reply of the rice group clock-in call; result.canDrawCard tells whether the clock-in earned a
 * card to draw.
 */
public class CardCollectionEntity {
    private ClockInResult result;

    public ClockInResult getResult() {
        return result;
    }

    /** The clock-in result. */
    public static class ClockInResult {
        private boolean canDrawCard;

        public boolean isCanDrawCard() {
            return canDrawCard;
        }
    }
}
