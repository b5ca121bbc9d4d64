package com.norsavia;

import com.dorrarex.components.utils.annotations.PublicAPI;

/**
 * Запрос на перевод приложения на передний план.
 */
@PublicAPI
public interface ForegroundRequest {
    /**
     * Выводит приложение на передний план
     *
     * @return {@code true} в случае успеха, иначе {@code false}
     */
    boolean moveAppToForeground();
}
