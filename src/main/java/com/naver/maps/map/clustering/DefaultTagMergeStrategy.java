/*
 * Public default TagMergeStrategy implementation that adds no members of its own.
 */
package com.naver.maps.map.clustering;

@com.naver.maps.map.internal.PublicApi
@SuppressWarnings({"checkstyle:emptylineseparator", "checkstyle:requirethis"})
public class DefaultTagMergeStrategy implements TagMergeStrategy {
}
