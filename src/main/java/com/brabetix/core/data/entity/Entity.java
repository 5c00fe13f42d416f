/*
 * Base type giving each entity an id and access to SpDbHelper's in-memory cache, where entries are
 * keyed by a table name plus an entity id.
 */
package com.brabetix.core.data.entity;

import com.brabetix.core.data.local.SpDbHelper;

public abstract class Entity {
    public String id;

    static <E extends Entity> E getFromMemory(String entityId, String tableId) {
        return SpDbHelper.getEntity(tableId, entityId);
    }

    /**
     * Uses this instance's id as the key, so id must be set before calling.
     */
    final void saveToMemory(String tableId) {
        SpDbHelper.putEntity(tableId, id, this);
    }

    static void saveToMemory(String tableId, String id, Entity entity) {
        SpDbHelper.putEntity(tableId, id, entity);
    }

    /**
     * Removes by this instance's current id; a changed or unset id will not match the cached
     * entry.
     */
    final void deleteFromMemory(String tableId) {
        SpDbHelper.removeEntity(tableId, id);
    }
}
