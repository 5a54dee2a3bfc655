package com.example.connector;

import com.cynenia.connector.EnableCyneniaConnector;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * Example application that switches the connector on, as a caller of the library would. It is kept
 * in the test sources so that it does not ship in the library jar.
 */
@SpringBootApplication
@EnableCyneniaConnector
public class ExampleApplication {
    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
