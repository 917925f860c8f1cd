/*
 * Loads all Pets through the EntityManager, using the pet-with-owner graph as the fetch graph, and
 * also looks up a graph name that Pet does not declare.
 */
package com.example.shop;

import java.util.List;
import javax.persistence.EntityGraph;
import javax.persistence.EntityManager;

public class PetQueries {
    private final EntityManager em;

    public PetQueries(EntityManager em) {
        this.em = em;
    }

    public List<Pet> petsWithOwners() {
        EntityGraph<?> graph = em.getEntityGraph("pet-with-owner");
        return em.createQuery("SELECT p FROM Pet p", Pet.class).setHint("javax.persistence.fetchgraph", graph).getResultList();
    }

    public EntityGraph<?> unknown() {
        // Under JPA, getEntityGraph throws IllegalArgumentException for an undeclared name.
        return em.getEntityGraph("no-such-graph");
    }
}
