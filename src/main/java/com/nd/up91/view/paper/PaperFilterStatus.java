package com.nd.up91.view.paper;

/**
 * Why the paper list is being loaded.
 */
public enum PaperFilterStatus {
	/** 首次加载 */
	Init,
	/** 筛选条件改变 */
	Filter,
	/** 滚动到底部加载下一页 */
	Scroll
}
