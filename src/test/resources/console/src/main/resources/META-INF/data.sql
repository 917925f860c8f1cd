INSERT INTO Owner (id, name, city) VALUES (1, 'George', 'Madison');
INSERT INTO Owner (id, name, city) VALUES (2, 'Betty', 'Sun Prairie');
INSERT INTO Pet (id, name, owner_id) VALUES (10, 'Leo', 1);
INSERT INTO Vet (code) VALUES (7);
INSERT INTO Room (wing, no) VALUES ('B', 4);
INSERT INTO Visit (id, vet_code, room_wing, room_no) VALUES (20, 7, 'B', 4);
