package cebl.util.types;

/**
 * The link between a long-running algorithm and whoever started it: the algorithm reports its
 * progress (a fraction from 0 to 1) and status, and checks whether it has been asked to stop.
 */
public interface AlgorithmCallback
{
	/** true once the algorithm should stop as soon as it can */
	public boolean isPleaseStop();

	/** progress as a fraction from 0 to 1 */
	public void updateProgress(double progress);

	/** sets the progress back to nothing done */
	public void clearProgress();

	public void updateStatus(String status);

	public final static class Utils
	{
		/** a callback that never asks to stop and ignores all reports */
		public final static AlgorithmCallback getNullCallback()
		{
			return new NullCallback();
		}

		/**
		 * A callback for one stage of a larger task: its progress from 0 to 1 is reported to the
		 * parent as progress from start to end, its status is prefixed with the stage name, and
		 * it stops when the parent does.
		 */
		public final static AlgorithmCallback getSubCallback(AlgorithmCallback parent, String name, double start, double end)
		{
			return new SubCallback(parent, name, start, end);
		}

		/** the sub callback for stage index of numberOfStages equal stages */
		public final static AlgorithmCallback getSubCallbackAlt(AlgorithmCallback parent, String name, int index, int numberOfStages)
		{
			return getSubCallback(parent, name, index / (double)numberOfStages, (index + 1) / (double)numberOfStages);
		}

		private final static class NullCallback implements AlgorithmCallback
		{
			public boolean isPleaseStop()
			{
				return false;
			}
			public void updateProgress(double progress)
			{
			}
			public void clearProgress()
			{
			}
			public void updateStatus(String status)
			{
			}
		}

		private final static class SubCallback implements AlgorithmCallback
		{
			private final AlgorithmCallback parent_;
			private final String name_;
			private final double start_, range_;

			SubCallback(AlgorithmCallback parent, String name, double start, double end)
			{
				parent_ = parent;
				name_ = name;
				start_ = start;
				range_ = end - start;
			}
			public boolean isPleaseStop()
			{
				return parent_.isPleaseStop();
			}
			public void updateProgress(double progress)
			{
				parent_.updateProgress(start_ + progress * range_);
			}
			public void clearProgress()
			{
				parent_.updateProgress(start_);
			}
			public void updateStatus(String status)
			{
				parent_.updateStatus(name_ + ":" + status);
			}
		}
	}
}
