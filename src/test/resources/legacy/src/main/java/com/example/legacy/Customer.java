package com.example.legacy;

public class Customer {
    private Long id;

    private String name;

    private String city;

    private Agent agent;
}
