package jp.almedor.entity.impl;

import java.util.List;

import jp.almedor.entity.IStatusToken;

/**
 * {@link IStatusToken} implementation.
 * 
 */
public class StatusTokenImpl implements IStatusToken {
	/**
	 * タイプ。
	 */
	int type_;
	/**
	 * 開始位置。
	 */
	int start_;
	/**
	 * 終了位置。
	 */
	int end_;
	/**
	 * 正規表現グループ。
	 */
	String[] regs_;

	/**
	 * @see IStatusToken#setType(int)
	 */
	public void setType(int type) {
		type_ = type;
	}

	/**
	 * @see IStatusToken#getType()
	 */
	public int getType() {
		return type_;
	}

	/**
	 * @see IStatusToken#setStart(int)
	 */
	public void setStart(int start) {
		start_ = start;
	}

	/**
	 * @see IStatusToken#getStart()
	 */
	public int getStart() {
		return start_;
	}

	/**
	 * @see IStatusToken#setEnd(int)
	 */
	public void setEnd(int end) {
		end_ = end;
	}

	/**
	 * @see IStatusToken#getEnd()
	 */
	public int getEnd() {
		return end_;
	}

	/**
	 * @see IStatusToken#getLength()
	 */
	public int getLength() {
		// Example: start 3 and end 8 give 5, so end is treated as exclusive.
		return end_ - start_;
	}

	/**
	 * @see IStatusToken#setRegs(List)
	 */
	public void setRegs(List<String> regList) {
		// The list is copied into a new array, so later list changes are not seen. A null list
		// throws.
		regs_ = regList.toArray(new String[regList.size()]);
	}

	/**
	 * @see IStatusToken#getRegs()
	 */
	public String[] getRegs() {
		// Returns the stored array itself; it is null until setRegs runs.
		return regs_;
	}
}
