INSERT INTO Owner (id, name, city) VALUES (1, 'George', 'Madison');
INSERT INTO Owner (id, name, city) VALUES (2, 'Betty', 'Sun Prairie');
INSERT INTO Pet (id, name, owner_id) VALUES (10, 'Leo', 1);
