package com.evrovan.wallpaper.mainUiMechanism;

/**
 * 主页面点击回调
 * 
 */
public interface MainPageCallback {
	/**
	 * 推荐项点击事件
	 * 
	 * @param str
	 *            统计上报用的标识
	 * @param uri
	 *            推荐列表的key
	 */
	public void onRecommendClicked(String str, String uri);

	/**
	 * 每日推荐图片点击事件
	 * 
	 * @param position
	 *            点击项位置
	 */
	public void onDailyPreview(final int position);

	/**
	 * 热门推荐图片点击事件
	 * 
	 * @param position
	 *            点击项位置
	 */
	public void onHotPreview(final int position);

	/**
	 * 每日推荐更多点击
	 * 
	 */
	public void onDailyMore();

	/**
	 * 热门推荐更多点击
	 * 
	 */
	public void onHotMore();
}
