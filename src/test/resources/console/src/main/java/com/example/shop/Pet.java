/*
 * A JPA entity with a lazy many-to-one owner and a named entity graph, pet-with-owner, that
 * fetches the owner and, through the subgraph owner-city, the owner's city.
 */
package com.example.shop;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.NamedAttributeNode;
import javax.persistence.NamedEntityGraph;
import javax.persistence.NamedSubgraph;

@Entity
@NamedEntityGraph(name = "pet-with-owner",
    attributeNodes = @NamedAttributeNode(value = "owner", subgraph = "owner-city"),
    subgraphs = @NamedSubgraph(name = "owner-city", attributeNodes = @NamedAttributeNode("city")))
public class Pet {
    @Id
    private Long id;

    private String name;

    @ManyToOne(fetch = javax.persistence.FetchType.LAZY)
    private Owner owner;
}
