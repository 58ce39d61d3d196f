/*
 * Holds an immutable weight and two control points, created either directly or through the fluent
 * Builder. The Builder starts from weight 1 with points (0,0) and (1,1), the same values DEFAULT
 * sets explicitly, so any field left unset falls back to them.
 */
package unnamed;

public class EasingCurve {
	public static final EasingCurve DEFAULT = new Builder().setWeight(1F).setControlPoint1(0F, 0F).setControlPoint2(1F, 1F).build();

	public final float weight;

	public final ValuePair controlPoint1;

	public final ValuePair controlPoint2;

	public EasingCurve(float weight, ValuePair controlPoint1, ValuePair controlPoint2) {
		this.weight = weight;
		this.controlPoint1 = controlPoint1;
		this.controlPoint2 = controlPoint2;
	}

	public float getWeight() {
		return this.weight;
	}

	public ValuePair getControlPoint1() {
		return this.controlPoint1;
	}

	public ValuePair getControlPoint2() {
		return this.controlPoint2;
	}

	/**
	 * Each setter replaces one field and returns the builder for chaining; build can be called
	 * repeatedly and passes the current values into a new curve each time.
	 */
	public static final class Builder {
		public float weight = 1F;

		public ValuePair controlPoint1 = ValuePair.of(0F, 0F);

		public ValuePair controlPoint2 = ValuePair.of(1F, 1F);

		public final EasingCurve.Builder setWeight(float weight) {
			this.weight = weight;
			return this;
		}

		public final EasingCurve.Builder setControlPoint1(float x, float y) {
			this.controlPoint1 = ValuePair.of(x, y);
			return this;
		}

		public final EasingCurve.Builder setControlPoint2(float x, float y) {
			this.controlPoint2 = ValuePair.of(x, y);
			return this;
		}

		public final EasingCurve build() {
			return new EasingCurve(this.weight, this.controlPoint1, this.controlPoint2);
		}
	}
}
