/*
 * Wraps an achievement's current, total, type, opened and newly values together with a public int
 * index, copying them from the given source.
 */
package com.teltano.notdrink.model;

/**
 * Класс-обертка для {@link Achievment} с дополнительным индексом.
 */
public class AchievmentItem extends Achievment {
    public int index;

    public AchievmentItem(int index, Achievment achievment) {
        super(achievment.current, achievment.total, achievment.type, achievment.opened,
                achievment.newly);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
