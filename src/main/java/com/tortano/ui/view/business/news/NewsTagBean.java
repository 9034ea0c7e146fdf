/*
 * Column entry compared by value. equals and hashCode both read through the getters, so a null id
 * or name matches an empty one, e.g. an id of null equals an id of "".
 */
package com.tortano.ui.view.business.news;

import java.util.Objects;

/**
 * 新闻栏目；id 与 name 都相同即为同一栏目
 */
public class NewsTagBean {

    private String id;
    private String name;

    public String getId() {
        return id == null ? "" : id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewsTagBean)) {
            return false;
        }
        NewsTagBean other = (NewsTagBean) o;
        return getId().equals(other.getId()) && getName().equals(other.getName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId(), getName());
    }
}
