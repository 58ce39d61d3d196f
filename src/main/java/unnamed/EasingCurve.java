package unnamed;

public class EasingCurve {
	public static final EasingCurve DEFAULT = new Builder().setWeight(1F).setControlPoint1(0F, 0F).setControlPoint2(1F, 1F).build();

	public final float weight;

	public final ValuePair controlPoint1;

	public final ValuePair controlPoint2;

	public EasingCurve(float paramFloat, ValuePair paramPointF1, ValuePair paramPointF2) {
		this.weight = paramFloat;
		this.controlPoint1 = paramPointF1;
		this.controlPoint2 = paramPointF2;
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

	public static final class Builder {
		public float weight = 1F;

		public ValuePair controlPoint1 = ValuePair.of(Float.valueOf(0F), Float.valueOf(0F));

		public ValuePair controlPoint2 = ValuePair.of(Float.valueOf(1F), Float.valueOf(1F));

		public final EasingCurve.Builder setWeight(float param1Float) {
			this.weight = param1Float;
			return this;
		}

		public final EasingCurve.Builder setControlPoint1(float param1Float1, float param1Float2) {
			this.controlPoint1 = ValuePair.of(Float.valueOf(param1Float1), Float.valueOf(param1Float2));
			return this;
		}

		public final EasingCurve.Builder setControlPoint2(float param1Float1, float param1Float2) {
			this.controlPoint2 = ValuePair.of(Float.valueOf(param1Float1), Float.valueOf(param1Float2));
			return this;
		}

		public final EasingCurve build() {
			return new EasingCurve(this.weight, this.controlPoint1, this.controlPoint2);
		}
	}
}
