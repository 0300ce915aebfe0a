/*
 * Declares callbacks that report clicks on a magazine brand, a news item or an issue content unit,
 * passing that item's ids and names as strings.
 */
package com.norbetra.play.analytics;

public interface IAnalyticsEvent {

    //杂志品牌点击事件
    public void onMagazineBrandClickEvent(String magazine_brand_id, String magazine_brand_name, String magazine_brand_category_name);
    //新闻点击事件
    public void onNewsClickEvent(String news_id, String news_title, String news_category_id, String news_category_name, String news_brander);
    //期刊内容单元点击事件
    public void onIssueUnitClickEvent(String issue_id, String issue_name, String issue_unit_id, String issue_unit_name);
}
