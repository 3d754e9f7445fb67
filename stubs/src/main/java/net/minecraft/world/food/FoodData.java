// Stand-in for Minecraft's FoodData (the game cannot be had here).
package net.minecraft.world.food;

/** Food and saturation; every 4 points of exhaustion cost one point of saturation, then of food. */
public class FoodData {
    private int foodLevel = 20;
    private float saturation = 5.0f;
    private float exhaustion;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getExhaustionLevel() {
        return exhaustion;
    }

    public void addExhaustion(float amount) {
        exhaustion += amount;
        while (exhaustion >= 4.0f) {
            exhaustion -= 4.0f;
            if (saturation > 0) {
                saturation = Math.max(0, saturation - 1);
            } else {
                foodLevel = Math.max(0, foodLevel - 1);
            }
        }
    }

    @Override
    public String toString() {
        return String.format("food %d, saturation %.1f, exhaustion %.2f", foodLevel, saturation, exhaustion);
    }
}
